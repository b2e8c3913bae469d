HNPC1	第三关已通过！
